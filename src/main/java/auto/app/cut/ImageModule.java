/*
 * Carries one image entry (a time value, a file path, a title and a selection flag) so it can pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package auto.app.cut;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModule implements Parcelable
{
    public long timestamp;
    public boolean selected;
    public String path;
    public String title;

    public ImageModule(long timestamp, String path, String title,  boolean selected) {
        this.timestamp = timestamp;
        this.path = path;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Reads a long, then two strings, in the order writeToParcel writes them. The selection flag
     * is not in the parcel, so a rebuilt object always has selected set to false.
     */
    private ImageModule(Parcel in) {
        timestamp = in.readLong();
        path = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(path);
        dest.writeString(title);
    }

    public static final Creator<ImageModule> CREATOR = new Creator<ImageModule>() {
        @Override
        public ImageModule createFromParcel(Parcel in) {
            return new ImageModule(in);
        }

        @Override
        public ImageModule[] newArray(int size) {
            return new ImageModule[size];
        }
    };
}
