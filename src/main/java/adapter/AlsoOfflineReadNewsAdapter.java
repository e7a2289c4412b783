/*
 * Binds Story items to rows that show a decoded title and a thumbnail loaded by Picasso behind a
 * default placeholder. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * so views are looked up by id once per inflated row rather than on every bind.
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

import model.Story;

import utils.CharecterEncode;

public class AlsoOfflineReadNewsAdapter extends ArrayAdapter<Story>{

    private Context context;
    private int resource;
    private ArrayList<Story> myList;
    private String baseUrl;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private Story model;

    public AlsoOfflineReadNewsAdapter(Context context, int resource, ArrayList<Story> myList, String baseUrl) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.baseUrl = baseUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is free to reuse, so one is inflated and tagged with a
        // new holder; otherwise the holder tagged earlier is read back. The holder field only
        // refers to the row being bound at this moment.
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        model = myList.get(position);
        holder.title.setText(CharecterEncode.decodeChar(model.getTitle()));

        try {
            // Loading into a reused ImageView makes Picasso drop that view's earlier request, so a
            // recycled row shows the placeholder, not the previous item's image, until this one
            // arrives.
            Picasso.with(context)
                    .load(model.getThumburl())
                    .placeholder(R.drawable.default_news_img)
                    .into(holder.thumb);
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Caches the title and thumbnail views of one inflated row.
     */
    public class ViewHolder {
        TextView title;
        ImageView thumb;
        public ViewHolder(View convertView){
            title = (TextView) convertView.findViewById(R.id.textOtherListItem);
            thumb = (ImageView) convertView.findViewById(R.id.imageOtherListItem);
        }
    }
}
