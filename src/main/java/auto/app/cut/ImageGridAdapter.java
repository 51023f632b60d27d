/*
 * Turns a list of file paths into square thumbnails a third of the screen wide. An ImageView
 * handed back by the grid is reused, and the image loader singleton fetches and decodes each file
 * with the activity's displayOptions.
 */
package auto.app.cut;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The saved images of MyAlbumActivity, shown through the image loader with its displayOptions.
 * Each item is the image's path.
 */
public class ImageGridAdapter extends ArrayAdapter<String>
{
    private final MyAlbumActivity activity;

    public ImageGridAdapter(MyAlbumActivity activity, ArrayList<String> paths) {
        super(activity, 0, paths);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage("file://" + getItem(position), image, activity.displayOptions);
        return image;
    }
}
