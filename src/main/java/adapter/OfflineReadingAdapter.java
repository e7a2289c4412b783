/*
 * Lists stories saved for offline reading, showing each title and its Picasso thumbnail with the
 * bookmark icon hidden. A row's delete button removes the story and its also-read stories through
 * DaoIndiaTV and drops it from the list. It then calls DataUpdate.update() when no rows remain and
 * refreshes the list.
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

import model.Story;

public class OfflineReadingAdapter extends ArrayAdapter<Story> {
    private Context context;
    private int resource;
    private ArrayList<Story> myList;
    private Story model;
    private ViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Callback that runs once the last story is deleted, so the owner can react to the empty list.
     */
    private DataUpdate book;

    public OfflineReadingAdapter(Context context, int resource, ArrayList<Story> myList, DataUpdate book) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.book = book;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views keep their ViewHolder in the tag; a new view creates one and stores it.
        if(convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        model = myList.get(position);
        holder.titleView.setText(model.getTitle());

        try {
            Log.d("book mark img", "-->  " +model.getThumburl());

            Picasso.with(context)
                    .load(model.getThumburl())
                    .into(holder.thumbnailView);
        } catch (Exception ex) {
            Log.d("bookmark img err", "--> " +ex.getMessage());
        }


        // The listener captures the bind-time position, so a tap deletes whichever story sits at
        // that index.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DaoIndiaTV daoIndiaTV = DaoIndiaTV.getInstance(context);
                Story removeStory = myList.get(position);

                Log.d("deleted id", "==>  " + removeStory.getId());

                // The also-read rows and the list entry are removed only when the main delete
                // reports success; otherwise the list is just redrawn.
                if (daoIndiaTV.removeOffLineStory(removeStory.getId())) {
                    daoIndiaTV.removeOffLineAlsoReadStory(removeStory.getId());
                    myList.remove(position);
                    Log.d("deleted id", "==>  " + removeStory.getId());
                }

                // Checked after the removal, so deleting the only remaining story takes the count
                // from 1 to 0 and update() fires.
                if(getCount() == 0) {
                    book.update();
                }

                notifyDataSetChanged();
            }
        });

        try {
            // The bookmark icon is hidden on every row.
            holder.bookmarkIcon.setVisibility(View.GONE);

        } catch (Exception ex) {
            Log.d("book mark err111-", "- " +ex.getMessage());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView titleView;
        ImageView thumbnailView;
        ImageButton deleteButton;
        ImageView bookmarkIcon;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.more_testLI);
            thumbnailView = (ImageView) view.findViewById(R.id.more_imageLI);
            deleteButton = (ImageButton) view.findViewById(R.id.btnDeleteBookmarkListItem);
            bookmarkIcon =(ImageView)view.findViewById(R.id.imgbookMarkVideoIcon);

        }
    }
}
