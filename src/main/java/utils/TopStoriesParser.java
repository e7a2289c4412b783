/*
 * Turns story JSON objects into TopStoriesModel instances and image entries into GalleryModel
 * instances. Each method starts every field at an empty string (timestamp at 0), copies the
 * optional nested image, thumb and video objects key by key, and then reads the top-level keys.
 * Any exception inside the try block is caught and logged, and the method returns null, so callers
 * must check for null. The three story methods differ in which top-level keys are required, which
 * model constructor they call and how they alter links in the description.
 */
package utils;

import android.util.Log;

import models.GalleryModel;
import models.TopStoriesModel;

import org.json.JSONObject;

public class TopStoriesParser {


    /**
     * Parses a story in which id, title, url, updated and news_url are mandatory. They are read
     * with getString without a has check, so a story missing any of them throws and yields null,
     * while image, thumb, video, md5_url and description may be absent.
     */
    public static TopStoriesModel getTopStoriesObject(JSONObject jsonStory) {
        // Stays null unless every read succeeds and the constructor is reached.
        TopStoriesModel topStoriesModel = null;
        try {
            String id = "";
            String title = "";
            String url = "";
            String updated = "";
            String description = "";
            String news_url = "";
            String image_url = "";
            String image_description = "";
            String image_title = "";
            String thumb_url = "";
            String thumb_description = "";
            String thumb_title = "";
            String video_url = "";
            String video_description = "";
            String video_title = "";
            String md5 = "";
            // md5_url is optional; when it is absent the model gets an empty string.
            if (jsonStory.has("md5_url")) {
                md5 = jsonStory.getString("md5_url");
            }
            if (jsonStory.has("image")) {
                // getJSONObject throws if image is present but is not an object, which discards
                // the whole story rather than just the image fields.
                JSONObject object = jsonStory.getJSONObject("image");
                if (object.has("url")) {
                    image_url = object.getString("url");
                }
                if (object.has("title")) {
                    image_title = object.getString("title");
                }
                if (object.has("description")) {
                    image_description = object.getString("description");
                }

            }
            // thumb and video follow the same pattern: each inner key is optional, but the outer
            // value must be an object.
            if (jsonStory.has("thumb")) {
                JSONObject object = jsonStory.getJSONObject("thumb");
                if (object.has("url")) {
                    thumb_url = object.getString("url");
                }
                if (object.has("title")) {
                    thumb_title = object.getString("title");
                }
                if (object.has("description")) {
                    thumb_description = object.getString("description");
                }

            }
            if (jsonStory.has("video")) {
                JSONObject object = jsonStory.getJSONObject("video");
                if (object.has("youtube_code")) {
                    // The video field is filled from the youtube_code value, not from a full URL.
                    video_url = object.getString("youtube_code");
                }
                if (object.has("title")) {
                    video_title = object.getString("title");
                }
                if (object.has("description")) {
                    video_description = object.getString("description");
                }

            }

            if (jsonStory.has("description")) {
                // Only the exact sequence "<a href" is altered, so anchors lose their href
                // attribute: <a href="x"> becomes <a h="x">, while an href on another tag or with
                // extra spacing is left intact.
                description = jsonStory.getString("description").replace("<a href", "<a h");
            }
            // These five reads run after the optional sections, so a missing key here still
            // discards the values already gathered.
            id = jsonStory.getString("id");
            title = jsonStory.getString("title");
            url = jsonStory.getString("url");
            updated = jsonStory.getString("updated");
            news_url = jsonStory.getString("news_url");
            // This constructor variant takes no summary, timestamp or author.
            topStoriesModel = new TopStoriesModel(id, title, url, updated, description, news_url, image_url, image_description, image_title,
                    thumb_url, thumb_description, thumb_title, video_url, video_description, video_title, md5);


        } catch (Exception e) {
            // Catching Exception covers JSONException and any runtime failure, so no parse error
            // reaches the caller.
            e.printStackTrace();
            Log.d("topstories paeser Error", e.getMessage());
        }
        return topStoriesModel;
    }

    /**
     * Works like getTopStoriesObject but treats every top-level key as optional and adds summary,
     * timestamp and author. Only a value of the wrong type, such as a non-object image or a
     * timestamp that is not numeric, makes it return null.
     */
    public static TopStoriesModel getHomeTopStoriesObject(JSONObject jsonStory) {
        TopStoriesModel topStoriesModel = null;
        try {
            String id = "";
            String title = "";
            String summary = "";
            String url = "";
            String updated = "";
            int timestamp = 0;
            String author = "";
            String description = "";
            String news_url = "";
            String image_url = "";
            String image_description = "";
            String image_title = "";
            String thumb_url = "";
            String thumb_description = "";
            String thumb_title = "";
            String video_url = "";
            String video_description = "";
            String video_title = "";
            String md5 = "";
            if (jsonStory.has("md5_url")) {
                md5 = jsonStory.getString("md5_url");
            }
            if (jsonStory.has("image")) {
                JSONObject object = jsonStory.getJSONObject("image");
                if (object.has("url")) {
                    image_url = object.getString("url");
                }
                if (object.has("title")) {
                    image_title = object.getString("title");
                }
                if (object.has("description")) {
                    image_description = object.getString("description");
                }

            }
            if (jsonStory.has("thumb")) {
                JSONObject object = jsonStory.getJSONObject("thumb");
                if (object.has("url")) {
                    thumb_url = object.getString("url");
                }
                if (object.has("title")) {
                    thumb_title = object.getString("title");
                }
                if (object.has("description")) {
                    thumb_description = object.getString("description");
                }

            }
            if (jsonStory.has("video")) {
                JSONObject object = jsonStory.getJSONObject("video");
                if (object.has("youtube_code")) {
                    video_url = object.getString("youtube_code");
                }
                if (object.has("title")) {
                    video_title = object.getString("title");
                }
                if (object.has("description")) {
                    video_description = object.getString("description");
                }

            }


            // Each top-level key is guarded by has, so an absent key keeps its empty default
            // instead of throwing.
            if (jsonStory.has("id")) {
                id = jsonStory.getString("id");
            }
            if (jsonStory.has("title")) {
                title = jsonStory.getString("title");
            }
            if (jsonStory.has("summary")) {
                summary = jsonStory.getString("summary");
            }
            if (jsonStory.has("url")) {
                url = jsonStory.getString("url");
            }
            if (jsonStory.has("updated")) {
                updated = jsonStory.getString("updated");
            }
            if (jsonStory.has("timestamp")) {
                // getInt accepts a JSON number or a numeric string such as "42"; any other value
                // throws and the story becomes null.
                timestamp = jsonStory.getInt("timestamp");
            }
            if (jsonStory.has("author")) {
                author = jsonStory.getString("author");
            }
            if (jsonStory.has("description")) {
                // Replaces every occurrence of href, not only inside anchors: <a href="x"> becomes
                // <a h="x">, and the word changes in plain text too.
                description = jsonStory.getString("description").replace("href", "h");
            }
            if (jsonStory.has("news_url")) {
                news_url = jsonStory.getString("news_url");
            }

            // This overload carries summary, timestamp and author in addition to the fields used
            // by getTopStoriesObject.
            topStoriesModel = new TopStoriesModel(id, title, summary, url, updated, timestamp, author, description, news_url, image_url, image_description, image_title,
                    thumb_url, thumb_description, thumb_title, video_url, video_description, video_title, md5);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("topstories paeser Error", e.getMessage());
        }
        return topStoriesModel;
    }

    /**
     * Reads the same keys with the same rules as getHomeTopStoriesObject and differs only in the
     * constructor it calls.
     */
    public static TopStoriesModel getHomeJustInObject(JSONObject jsonStory) {
        TopStoriesModel topStoriesModel = null;
        try {
            String id = "";
            String title = "";
            String summary = "";
            String url = "";
            String updated = "";
            int timestamp = 0;
            String author = "";
            String description = "";
            String news_url = "";
            String image_url = "";
            String image_description = "";
            String image_title = "";
            String thumb_url = "";
            String thumb_description = "";
            String thumb_title = "";
            String video_url = "";
            String video_description = "";
            String video_title = "";
            String md5 = "";
            if (jsonStory.has("md5_url")) {
                md5 = jsonStory.getString("md5_url");
            }
            if (jsonStory.has("image")) {
                JSONObject object = jsonStory.getJSONObject("image");
                if (object.has("url")) {
                    image_url = object.getString("url");
                }
                if (object.has("title")) {
                    image_title = object.getString("title");
                }
                if (object.has("description")) {
                    image_description = object.getString("description");
                }

            }
            if (jsonStory.has("thumb")) {
                JSONObject object = jsonStory.getJSONObject("thumb");
                if (object.has("url")) {
                    thumb_url = object.getString("url");
                }
                if (object.has("title")) {
                    thumb_title = object.getString("title");
                }
                if (object.has("description")) {
                    thumb_description = object.getString("description");
                }

            }
            if (jsonStory.has("video")) {
                JSONObject object = jsonStory.getJSONObject("video");
                if (object.has("youtube_code")) {
                    video_url = object.getString("youtube_code");
                }
                if (object.has("title")) {
                    video_title = object.getString("title");
                }
                if (object.has("description")) {
                    video_description = object.getString("description");
                }

            }


            if (jsonStory.has("id")) {
                id = jsonStory.getString("id");
            }
            if (jsonStory.has("title")) {
                title = jsonStory.getString("title");
            }
            if (jsonStory.has("summary")) {
                summary = jsonStory.getString("summary");
            }
            if (jsonStory.has("url")) {
                url = jsonStory.getString("url");
            }
            if (jsonStory.has("updated")) {
                updated = jsonStory.getString("updated");
            }
            if (jsonStory.has("timestamp")) {
                timestamp = jsonStory.getInt("timestamp");
            }
            if (jsonStory.has("author")) {
                author = jsonStory.getString("author");
            }
            if (jsonStory.has("description")) {
                description = jsonStory.getString("description").replace("href", "h");
            }
            if (jsonStory.has("news_url")) {
                news_url = jsonStory.getString("news_url");
            }

            // Unlike getHomeTopStoriesObject, this constructor call omits timestamp. The value
            // read above is only parsed, so a malformed timestamp still makes the method return
            // null.
            topStoriesModel = new TopStoriesModel(id, title, summary, url, updated, author, description, news_url, image_url, image_description, image_title,
                    thumb_url, thumb_description, thumb_title, video_url, video_description, video_title, md5);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("topstories paeser Error", e.getMessage());
        }
        return topStoriesModel;
    }

    /**
     * Builds a gallery entry from an optional image object and an optional md5_url. Missing keys
     * leave empty strings, and an image value that is not an object makes the method return null.
     */
    public static GalleryModel getGalleryModel(JSONObject jsonObject) {
        GalleryModel galleryModel = null;
        try {

            String image_url = "";
            String image_description = "";
            String image_title = "";
            String md5 = "";

            if (jsonObject.has("image")) {
                JSONObject object = jsonObject.getJSONObject("image");
                if (object.has("url")) {
                    image_url = object.getString("url");
                }
                if (object.has("title")) {
                    image_title = object.getString("title");
                }
                if (object.has("description")) {
                    image_description = object.getString("description");
                }

            }
            if (jsonObject.has("md5_url")) {
                md5 = jsonObject.getString("md5_url");
            }
            // image_url is passed for both of the first two constructor parameters, so both hold
            // the same URL.
            galleryModel = new GalleryModel(image_url, image_url, image_description, md5);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("topstories paeser Error", e.getMessage());
        }
        return galleryModel;
    }

}
