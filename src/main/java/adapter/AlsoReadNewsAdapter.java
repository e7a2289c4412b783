/*
 * Binds TopStoriesModel items to rows with a decoded title and a Picasso thumbnail that starts as
 * the default news image. A recycled row keeps its ViewHolder in the tag, so findViewById runs
 * only when a row is first inflated.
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

import models.TopStoriesModel;

import utils.CharecterEncode;

public class AlsoReadNewsAdapter extends ArrayAdapter<TopStoriesModel>{

    private Context context;
    private int resource;
    private ArrayList<TopStoriesModel> myList;
    private String baseUrl;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private TopStoriesModel model;

    public AlsoReadNewsAdapter(Context context, int resource, ArrayList<TopStoriesModel> myList, String baseUrl) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.baseUrl = baseUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and tag a holder only for a new row; a recycled row already carries its holder
        // from its first bind.
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The model field is overwritten on each call and only describes the row currently being
        // bound.
        model = myList.get(position);
        holder.title.setText(CharecterEncode.decodeChar(model.getMtitle()));
        try {
            // Picasso cancels any pending request for the same ImageView, so a fast scroll cannot
            // leave an older item's thumbnail in this row.
            Picasso.with(context)
                    .load(model.getMthumburl())
                    .placeholder(R.drawable.default_news_img)
                    .into(holder.thumb);
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds the title and thumbnail views of one row, found once when it is inflated.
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
