/*
 * Builds one fixed-size image cell per asset name. Each bitmap is loaded from the assets folder
 * picked by the shared AppConstants.assetType flag, so one adapter serves both the background
 * picker and the sticker picker.
 */
package auto.app.cut;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid items for the asset names in bg/ (AppConstants.assetType 1) or sticker/ (2).
 */
public class AssetGridAdapter extends ArrayAdapter<String>
{
    public AssetGridAdapter(Context context, ArrayList<String> names) {
        super(context, 0, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any value other than 1 falls to sticker/, so the flag must be set before the grid draws
        // its cells.
        String folder = AppConstants.assetType == 1 ? "bg/" : "sticker/";
        // 96 dp in pixels, e.g. 288 px at density 3.
        int size = (int) (96 * getContext().getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(ModifyActivity.loadAssetBitmap(getContext(), folder + getItem(position)));
        return image;
    }
}
