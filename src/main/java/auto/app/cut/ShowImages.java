/*
 * Shows full size the file whose path sits at AppConstants.selectedPosition in the static
 * imageGrid's adapter, decoding it on the main thread.
 */
package auto.app.cut;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows one saved image: the item at AppConstants.selectedPosition of the album's grid.
 */
public class ShowImages extends Activity
{
    /**
     * Must be assigned before this activity is created, because onCreate reads its adapter
     * directly.
     */
    static GridView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_images);
        String path = (String) imageGrid.getAdapter().getItem(AppConstants.selectedPosition);
        ((ImageView) findViewById(R.id.showimage)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
