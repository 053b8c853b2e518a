/*
 * Downloads one video thumbnail off the main thread. Back on the UI thread, it caches the bitmap
 * on the VideoItem and shows it in an ImageView only if that view still carries the position the
 * task was started for.
 */
package funny.funnyvideos.bestfunnyvideos.others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoadImageAsyncTask extends AsyncTask<Void, String, Bitmap> {

    private ImageView imageView;
    private VideoItem videoItem;
    /**
     * The caller must also store this position as the ImageView's Integer tag, because
     * onPostExecute compares the two.
     */
    private int pos;

    public LoadImageAsyncTask(ImageView imageView, int pos, VideoItem videoItem){
        this.imageView = imageView;
        this.videoItem = videoItem;
        this.pos = pos;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(videoItem.thumbnailUrl);
            InputStream inputStream = (InputStream) url.getContent();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            // On an I/O failure the error is logged and null is returned, which onPostExecute
            // treats as nothing to show.
            Log.e("Image Download", e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null){

            // The bitmap is stored on the item even when the view has since moved to another
            // position.
            videoItem.thumbnailBitmap =  bitmap;

            // only set the image if the view still shows the same list position
            int imageTag = ((Integer) imageView.getTag());
            if (pos == imageTag){
                imageView.setImageBitmap( videoItem.thumbnailBitmap);
            }
        }
    }
}
