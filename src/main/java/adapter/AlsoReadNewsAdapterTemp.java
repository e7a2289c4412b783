/*
 * Binds Stories items to rows with a decoded title and an optional thumbnail image. As in the
 * sibling adapters, getView inflates a row only when none is recycled and keeps its ViewHolder in
 * the view tag for reuse. The thumbnail URL is read through a nested thumb object that may be
 * absent.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.stories.Stories;

import utils.CharecterEncode;

public class AlsoReadNewsAdapterTemp extends ArrayAdapter<Stories>{

    private Context context;
    private int resource;
    private ArrayList<Stories> myList;
    private String baseUrl;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private Stories model;

    public AlsoReadNewsAdapterTemp(Context context, int resource, ArrayList<Stories> myList, String baseUrl) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.baseUrl = baseUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder stored as its tag; a reused row returns the one stored
        // when it was created.
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        model = myList.get(position);
        // The title is passed through CharecterEncode.decodeChar before display, as in the other
        // list adapters.
        holder.title.setText(CharecterEncode.decodeChar(model.getTitle()));
        // A null thumb object loads no image: the row's earlier request is cancelled and the
        // placeholder shown.
        try {
            Picasso.with(context)
                    .load(model.getThumb() != null ? model.getThumb().getUrl() : null)
                    .placeholder(R.drawable.default_news_img)
                    .into(holder.thumb);

        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Keeps the row's title and image views so rebinding a recycled row needs no id lookups.
     */
    private class ViewHolder {
        TextView title;
        ImageView thumb;
        ViewHolder(View convertView){
            title = (TextView) convertView.findViewById(R.id.textOtherListItem);
            thumb = (ImageView) convertView.findViewById(R.id.imageOtherListItem);
        }
    }
}
