/*
 * Queries MediaStore for every external image, sorts the rows by date added with the newest first,
 * and shows them as square thumbnails decoded on the main thread. A tap sends the tapped row's
 * file path to CropActivity under AppConstants.imagePathKey. The images list is filled once in
 * onCreate, and the adapter and the click listener both index into that same list.
 */
package auto.app.cut;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the device's images, newest first. A tap opens CropActivity with the image's path.
 */
public class ChooseInGallery extends Activity
{
    /**
     * Grid positions match these indexes only because loadImages sorts the list before the adapter
     * is attached.
     */
    ArrayList<ImageModule> images = new ArrayList<ImageModule>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_in_gallery);
        loadImages();

        // Each cell is a third of the screen width, and the same value caps the decode size, so a
        // 1080 px screen asks for thumbnails whose longer side is at most 360 px.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        grid.setAdapter(new ArrayAdapter<ImageModule>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = new ImageView(getContext());
                thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A file that fails to decode is logged, and its cell stays blank instead of
                // breaking the grid.
                try {
                    Uri uri = Uri.fromFile(new File(getItem(position).path));
                    thumb.setImageBitmap(BitmapLoader.loadBitmap(getContext(), uri, size));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseInGallery.this, CropActivity.class);
                intent.putExtra(AppConstants.imagePathKey, images.get(position).path);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads path, title and date of each image from MediaStore. No cursor leaves the list empty.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 path, 1 title, 2 date added.
            images.add(new ImageModule(cursor.getLong(2), cursor.getString(0), cursor.getString(1), false));
        }
        cursor.close();
        Collections.sort(images, new Comparator<ImageModule>() {
            @Override
            public int compare(ImageModule a, ImageModule b) {
                // The arguments are reversed so larger timestamps come first; 200 sorts before
                // 100.
                return Long.compare(b.timestamp, a.timestamp);
            }
        });
    }
}
