/*
 * Shows one gallery picture and its caption, taken from the imgUrl and caption arguments, with
 * Picasso loading the image into the view.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

public class ImageFragment extends Fragment{

    private ImageView imageView;
    private TextView txtCaption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageview, container, false);
        imageView = (ImageView)view.findViewById(R.id.imageGallery);
        txtCaption = (TextView)view.findViewById(R.id.txtGalleryCaption);

        // Any failure is swallowed. With a null caption, for example, the image load has already
        // begun when trim throws, so the picture still appears and the caption text is left as the
        // layout sets it.
        try {
            String imgUrl = getArguments().getString("imgUrl");
            String caption = getArguments().getString("caption");
            Picasso.with(getActivity()).load(imgUrl).into(imageView);
            txtCaption.setText(caption.trim());
        } catch (Exception e) {

        }
        return view;
    }
}
