/*
 * Fills a ListView with notifications; each row shows a title, a date, a share button, and a
 * read-more link that appears only when the notification has a short URL. One listener class
 * serves all three clickable views and branches on the clicked view's id. The title may open a
 * dialog, share hands the title to ShareData, and read-more sends the short URL to a video, photo
 * gallery or deep-link screen. The dialog's DONE button clears Global.notification_title.
 */
package adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;

import demo.indiatv.com.indiatv.DeepLinkDetailPage;
import demo.indiatv.com.indiatv.NotifyGalleryViewActivity;
import demo.indiatv.com.indiatv.NotifyVideoDetailPage;

import java.util.ArrayList;

import models.Notification;

import utils.Global;
import utils.ShareData;

public class NotificationNewsAdapter extends ArrayAdapter<Notification> {
    private Context context;
    private int resource;
    private ArrayList<Notification> myList;
    /**
     * Reassigned in every getView; the listeners receive the model as an argument, so they do not
     * depend on this field.
     */
    private Notification model;
    private ViewHolder holder;
    private LayoutInflater inflater;

    public NotificationNewsAdapter(Context context, int resource, ArrayList<Notification> myList) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // returns its holder, which avoids repeated findViewById calls.
        if(view == null) {
            view = inflater.inflate(resource, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        model = myList.get(position);

        // A notification without a title shows the word "Title" in the row.
        holder.titleView.setText(model.getTitle() != null ? model.getTitle() : "Title");
        holder.titleView.setOnClickListener(new NotificationClickListener(model));
        holder.shareButton.setOnClickListener(new NotificationClickListener(model));
        holder.dateView.setText(model.getDate());

        String newUrl = model.getShortUrl();

        // Visibility is set in both branches because a recycled row may still carry the other
        // state from its previous notification.
        if(newUrl != null && ! newUrl.equals("")) {
            holder.readMoreView.setVisibility(View.VISIBLE);
            holder.readMoreView.setOnClickListener(new NotificationClickListener(model));
        } else {
            holder.readMoreView.setVisibility(View.GONE);
        }

        return view;
    }
    /**
     * Holds the notification from bind time, so a tap acts on that row's data even if the view is
     * later recycled.
     */
    class NotificationClickListener implements View.OnClickListener {

        Notification notification;

        NotificationClickListener(Notification notification) {
            this.notification = notification;
        }
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.more_testLI1) {

                String newUrl = notification.getShortUrl();
                if(newUrl == null) {
                    showDialog(notification.getTitle());
                } else if(!newUrl.contains("/video") && !newUrl.contains("/photos") && newUrl.equals("")) {
                    showDialog(notification.getTitle());
                }
            } else if (view.getId() == R.id.share_btn) {

                new ShareData(context,notification.getTitle()+"\n\n");

            } else if(view.getId() == R.id.read_more_id) {


                String shortUrl = notification.getShortUrl();

                // The checks run in order, so a URL containing both "/video" and "/photos" opens
                // the video screen, and an empty URL starts nothing.
                if(shortUrl == null) {
                    showDialog(notification.getTitle());
                } else if(shortUrl.contains("/video")) {

                    Intent intent = new Intent(context, NotifyVideoDetailPage.class);
                    intent.putExtra("url", shortUrl);
                    intent.putExtra("base", "hub");

                    context.startActivity(intent);
                } else if(shortUrl.contains("/photos")) {

                    Intent intent = new Intent(context, NotifyGalleryViewActivity.class);
                    intent.putExtra("url", shortUrl);
                    intent.putExtra("base", "hub");

                    context.startActivity(intent);

                } else if (! shortUrl.equals("")) {

                    Intent intent = new Intent(context, DeepLinkDetailPage.class);

                    intent.putExtra("DeepLinking", shortUrl);
                    intent.putExtra("base", "hub");

                    context.startActivity(intent);
                }
            }
        }

    }
    public class ViewHolder  {

        TextView titleView;

        TextView dateView;
        ImageView shareButton;
        TextView readMoreView;


        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.more_testLI1);

            dateView = (TextView) view.findViewById(R.id.btnDate1);
            shareButton = (ImageView) view.findViewById(R.id.share_btn);
            readMoreView = (TextView) view.findViewById(R.id.read_more_id);
        }
    }

    /**
     * Both title and message pass through Html.fromHtml, so HTML in a notification title is
     * rendered; a null message shows as empty.
     */
    private void showDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder((context), R.style.BaseAppTheme1);

        builder
                .setTitle(Html.fromHtml("Notification"))
                .setMessage(Html.fromHtml(message != null ? message : ""));

        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Global.notification_title = "";
            }
        });

        builder.show();
    }
}
