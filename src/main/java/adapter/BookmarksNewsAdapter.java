/*
 * Shows bookmarked stories as rows with a title, thumbnail, delete button and a video marker.
 * Deleting removes the bookmark through DaoIndiaTV, drops it from the list only if the database
 * removal succeeded, and tells the DataUpdate callback once no bookmarks remain.
 * notifyDataSetChanged then rebinds the rows, so every delete listener captures the position its
 * row has after the removal.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import databases.DaoIndiaTV;

import interfaces.DataUpdate;

import java.util.ArrayList;

import models.TopStoriesModel;

public class BookmarksNewsAdapter extends ArrayAdapter<TopStoriesModel> {

    private Context context;
    private int resource;
    private ArrayList<TopStoriesModel> myList;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private TopStoriesModel model;
    private DataUpdate book;

    /**
     * book is called only when a delete leaves the list empty.
     */
    public BookmarksNewsAdapter(Context context, int resource, ArrayList<TopStoriesModel> myList, DataUpdate book) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.book = book;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        model = myList.get(position);
        // The title is shown as stored, without the CharecterEncode decoding the other adapters
        // apply.
        holder.title.setText(model.getTitle());
        try {
            Log.d("book mark img", "-->  " + model.getThumburl());
            Picasso.with(context)
                    .load(model.getThumburl())
                    .into(holder.thumb);
        } catch (Exception e) {
            Log.d("bookmark img err", "--> " + e.getMessage());
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing from myList also changes what this adapter reports, because the
                // superclass was built on the same list.
                DaoIndiaTV dao = DaoIndiaTV.getInstance(context);
                TopStoriesModel model = myList.get(position);
                Log.d("deleted id", "==>  " + model.getId());
                // The list changes only when the database confirms the removal, so the screen
                // never loses an entry that is still stored. Example: three bookmarks, delete at
                // position 1 succeeds, the list shrinks to two and the old position 2 moves to 1.
                if (dao.removeBookmark(model.getId())) {
                    myList.remove(position);
                    Log.d("deleted id", "==>  " + model.getId());
                }

                // Runs after every tap, even a failed delete. Deleting the only bookmark brings
                // the count from 1 to 0 and triggers book.update; deleting one of two leaves 1, so
                // no call.
                if (getCount() == 0) {
                    book.update();
                }
                notifyDataSetChanged();
            }
        });

        try {
            // Story and gallery hide the video marker and video shows it; any other type leaves
            // the visibility from the row's previous use, and a null type throws
            // NullPointerException, which is logged and leaves it unchanged too.
            if (model.getNewsType().equals("story")) {
                holder.videoIcon.setVisibility(View.GONE);
            } else if (model.getNewsType().equals("video")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else if (model.getNewsType().equals("gallery")) {
                holder.videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("book mark err111-", "- " + e.getMessage());
        }

        return convertView;
    }

    /**
     * Holds one bookmark row's title, thumbnail, video marker and delete button.
     */
    public class ViewHolder {
        TextView title;
        ImageView thumb, videoIcon;
        ImageButton deleteButton;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.more_testLI);
            thumb = (ImageView) convertView.findViewById(R.id.more_imageLI);
            deleteButton = (ImageButton) convertView.findViewById(R.id.btnDeleteBookmarkListItem);
            videoIcon = (ImageView) convertView.findViewById(R.id.imgbookMarkVideoIcon);
        }
    }
}
