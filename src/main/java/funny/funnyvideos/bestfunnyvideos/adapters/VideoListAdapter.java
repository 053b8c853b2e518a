/*
 * Binds a list of VideoItem objects to rows showing a title, a favourite toggle, a thumbnail and
 * four share buttons. Rows are recycled through a ViewHolder kept in the row's tag. Click
 * listeners are attached once per inflated row and read the per-row data from each button's tag at
 * click time, so rebinding a row only needs fresh tags. The favourite toggle changes both the
 * item's isFav flag and the shared YoutubeApiUtils.favVideos map keyed by videoId. Items without a
 * cached bitmap show a placeholder while LoadImageAsyncTask fetches the thumbnail.
 */
package funny.funnyvideos.bestfunnyvideos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import funny.funnyvideos.bestfunnyvideos.R;
import funny.funnyvideos.bestfunnyvideos.others.LoadImageAsyncTask;
import funny.funnyvideos.bestfunnyvideos.others.ShareUtils;
import funny.funnyvideos.bestfunnyvideos.youtube.api.VideoItem;
import funny.funnyvideos.bestfunnyvideos.youtube.api.YoutubeApiUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Held by reference, so later changes to the caller's list show up in getCount and getItem on
     * the next layout pass.
     */
    private List<VideoItem> videoList;
    private Context context;

    public VideoListAdapter(Context context, List<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public VideoItem getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        final VideoItem videoItem = getItem(i);
        // A recycled view without a holder tag is treated like a missing one and inflated anew.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.video_item_layout, viewGroup, false);
            viewHolder.videoImage = view.findViewById(R.id.videoImage);
            viewHolder.shareWhatsapp = view.findViewById(R.id.shareWhatsapp);
            viewHolder.shareFb = view.findViewById(R.id.shareFacebook);
            viewHolder.shareEmail = view.findViewById(R.id.shareEmail);
            viewHolder.shareJust = view.findViewById(R.id.shareJust);
            viewHolder.fav = view.findViewById(R.id.fav);
            viewHolder.title = view.findViewById(R.id.videoTitle);

            // Each listener reads the URL from the clicked view's tag rather than a captured item,
            // because a recycled row may since have been rebound to another video.
            viewHolder.shareJust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String share = (String) view.getTag();
                    ShareUtils.shareAll(context,"Funny Videos", share);
                }
            });
            viewHolder.shareWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String share = (String) view.getTag();
                    ShareUtils.shareWhatsapp(context,"Funny Videos", share);
                }
            });
            viewHolder.shareFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String share = (String) view.getTag();
                    ShareUtils.shareFacebook(context,"Funny Videos", share);
                }
            });
            viewHolder.shareEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String share = (String) view.getTag();
                    ShareUtils.shareEmail(context,"Funny Videos", share);
                }
            });

            viewHolder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the item bound most recently. Example: if isFav is true, it
                    // becomes false, the empty icon is shown and the entry under videoId is
                    // removed from the map. Otherwise the item is put into the map.
                    VideoItem videoItem=(VideoItem)view.getTag();
                    ImageView imageView=(ImageView)view;
                    if (videoItem.isFav){
                        videoItem.isFav=false;
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_empty));
                        YoutubeApiUtils.favVideos.remove(videoItem.videoId);
                    }
                    else{
                        videoItem.isFav=true;
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_filled));
                        YoutubeApiUtils.favVideos.put(videoItem.videoId,videoItem);
                    }
                }
            });

            // Stores the holder so the else branch can reuse the looked-up child views instead of
            // searching for them again.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //fill filds
        viewHolder.title.setText(videoItem.videoName);
        // The icon is reset on every bind, because a recycled row still shows the previous item's
        // state.
        if (videoItem.isFav)
            viewHolder.fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_filled));
        else
            viewHolder.fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_empty));
        // Records the position on the image view before any load starts. LoadImageAsyncTask also
        // receives the view and that position.
        viewHolder.videoImage.setTag(i);
        // Until a bitmap is cached on the item, every bind shows the placeholder and starts
        // another load task for it.
        if (videoItem.thumbnailBitmap == null) {
            viewHolder.videoImage.setImageDrawable(context.getResources().getDrawable(R.drawable.noimage));
            new LoadImageAsyncTask(viewHolder.videoImage, i, videoItem).execute();

        } else
            viewHolder.videoImage.setImageBitmap(videoItem.thumbnailBitmap);

        //fill share data
        String shareUrl=videoItem.getShareLink();
        // All four share buttons carry the same link, and their listeners cast this tag back to
        // String.
        viewHolder.shareWhatsapp.setTag(shareUrl);
        viewHolder.shareFb.setTag(shareUrl);
        viewHolder.shareEmail.setTag(shareUrl);
        viewHolder.shareJust.setTag(shareUrl);
        // Binds the toggle to this item object, so a tap updates the very instance the list holds.
        viewHolder.fav.setTag(videoItem);

        return view;
    }

    /**
     * Caches the row's child views. It is kept in the row's tag and read back whenever the row is
     * recycled.
     */
    private class ViewHolder {
        ImageView videoImage, shareWhatsapp, shareFb, shareEmail, shareJust, fav;
        TextView title;
    }
}
