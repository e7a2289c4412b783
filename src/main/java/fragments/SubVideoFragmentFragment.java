/*
 * Shows one video entry: it inflates video_item_list, loads the "imgUrl" argument into the
 * thumbnail with Picasso using a default image as placeholder, and sets the "title" argument as
 * the text.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

public class SubVideoFragmentFragment extends Fragment {
    private TextView textVideoTitle;
    private ImageView imgYoutubeThumbnailView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_item_list, container, false);
        imgYoutubeThumbnailView = (ImageView) view.findViewById(R.id.img_thumbnail_home_list_item);
        textVideoTitle = (TextView) view.findViewById(R.id.textVideoTitle);
        // Load thumbnail and set video title
        try {
            // With no arguments getArguments() is null and getString throws; the empty catch then
            // leaves both views at their layout defaults.
            String imgUrl = getArguments().getString("imgUrl");
            String video_title = getArguments().getString("title");
            Picasso.with(getActivity()).load(imgUrl).placeholder(R.drawable.default_news_item_img).into(imgYoutubeThumbnailView);
            textVideoTitle.setText(video_title);
        } catch (Exception e) {

        }

        return view;
    }
}
