/*
 * Holds the database's table names and, in one nested enum per table, its column names, with each
 * constant's label being the identifier stored in the database. Each nested enum's
 * createTableQuery combines its own column labels with the matching outer table label into a
 * CREATE TABLE IF NOT EXISTS statement, which SQLiteHelper runs in onCreate. onCreate runs only
 * for a new database file, so a changed label reaches existing installs only through onUpgrade.
 */
package databases;

/**
 * Outer constants name the tables; getLabel gives the name used both in the CREATE statements here
 * and in the DROP statements of SQLiteHelper.onUpgrade.
 */
public enum Tables {
    DEEPLINKINGDATA("deeplinkingdata"),
    STORY("story"),
    ALSOREAD("alsoread_tab"),
    TABLE_BOOKMARK("bookmark_i"),
    TABLE_NOTIFICATION("notification1"),
    NEWSTORYDATA("new_story");


    private String label;

    private Tables(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Columns of new_story. key1_id is also a column of notification1, which is allowed because
     * labels need to be unique only within one table.
     */
    public enum newStoryDataTable{
        KEY_IDN("key1_id"),
        KEY_NEWS_TITLE("news_title"),
        KEY_DISCRIPTION("news_desc_"),
        KEY_IMAGE_URL("img_url"),
        KEY_NEWS_URL("news_url_"),
        KEY_BASEURL("base_url"),
        NEWS_HTMLURL("news_HTML_URL"),
        KEY_MD_URL("med5_url"),
        KEY_NEWS_ID("news_id");

        private String label;
        private newStoryDataTable(String label)
        {
            this.label = label;
        }
        public String getLabel()
        {
            return label;
        }
        /**
         * Appends fragments in a fixed order that differs from the enum order: news_id is written
         * before med5_url. Any code that reads these columns by position must follow this method,
         * not the enum.
         */
        public static String createTableQuery(){
            StringBuilder createTableQuery = new StringBuilder();

            createTableQuery.append("CREATE TABLE IF NOT EXISTS " + NEWSTORYDATA.getLabel() + "(");
            // Integer Primary Key makes this column SQLite's rowid alias, so an insert that leaves
            // it null is given the next key automatically.
            createTableQuery.append(KEY_IDN.getLabel() + " Integer Primary Key, ");

            createTableQuery.append(KEY_NEWS_TITLE.getLabel() + " text ,");
            createTableQuery.append(KEY_DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(KEY_IMAGE_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_BASEURL.getLabel() + " text ,");
            createTableQuery.append(NEWS_HTMLURL.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_ID.getLabel() + " text ,");
            // Only the final column has no trailing comma. Adding a column after it means putting
            // a comma on this fragment first.
            createTableQuery.append(KEY_MD_URL.getLabel() + " text ");
            createTableQuery.append(")");
            return createTableQuery.toString();

        }
    }

    /**
     * Columns of notification1, the one table that onUpgrade leaves in place.
     */
    public enum NotificationTable{
        KEY_IDN("key1_id"),
        KEY_NEWS_TITLE_NOTIFICATION("key_news_title_notification"),
        KEY_SHORT_URL("key_shoet_url"),
        KEY_MESSAGE("key_message"),
        KEY_NEWS_DATE("key_news_date");


        private String label;
        private NotificationTable(String label)
        {
            this.label = label;
        }
        public String getLabel()
        {
            return label;
        }
        /**
         * Traced result: CREATE TABLE IF NOT EXISTS notification1(key1_id Integer Primary Key,
         * key_news_title_notification text ,key_shoet_url text ,key_message text ,key_news_date
         * text ).
         */
        public static String createTableQuery(){
            StringBuilder createTableQuery = new StringBuilder();

            createTableQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION.getLabel() + "(");
            createTableQuery.append(KEY_IDN.getLabel() + " Integer Primary Key, ");
            createTableQuery.append(KEY_NEWS_TITLE_NOTIFICATION.getLabel() + " text ,");
            createTableQuery.append(KEY_SHORT_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_MESSAGE.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_DATE.getLabel() + " text ");
            createTableQuery.append(")");
            return createTableQuery.toString();

        }
    }





    /**
     * Columns of bookmark_i: thirteen constants, with key_id as the integer primary key and the
     * other twelve typed text.
     */
    public enum BookMarkTable{

        KEY_ID("key_id"),
        KEY_NEWS_ID("key_news_id"),
        KEY_NEWS_TITLE("key_news_title"),
        KEY_NEWS_DESCRIPTION("key_news_description"),
        KEY_NEWS_THUMB("key_news_thumb"),
        KEY_NEWS_IMAGE("key_news_image"),
        KEY_NEWS_URL("news_url"),
        KEY_NEWS_HTML_URL("key_news_html_url"),
        KEY_NEWS_TYPE("key_news_type"),
        KEY_YOUTUBE_CODE("key_youtube_code"),
        KEY_VIDEO_DETAIL_PAGE("key_video_detail_page"),
        KEY_NEWS_BASE_URL("key_base_news_url"),
        KEY_HEADER("key_heder");


        private String label;
        private BookMarkTable(String label)
        {
            this.label = label;
        }
        public String getLabel()
        {
            return label;
        }
        /**
         * Writes the primary key first, then every other constant in declaration order, and closes
         * the parenthesis after the last column, key_heder.
         */
        public static String createTableQuery(){
            StringBuilder createTableQuery = new StringBuilder();

            createTableQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK.getLabel() + "(");
            createTableQuery.append(KEY_ID.getLabel() + " Integer Primary Key, ");
            createTableQuery.append(KEY_NEWS_ID.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_TITLE.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_DESCRIPTION.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_THUMB.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_IMAGE.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_HTML_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_TYPE.getLabel() + " text ,");
            createTableQuery.append(KEY_YOUTUBE_CODE.getLabel() + " text ,");
            createTableQuery.append(KEY_VIDEO_DETAIL_PAGE.getLabel() + " text ,");
            createTableQuery.append(KEY_NEWS_BASE_URL.getLabel() + " text ,");
            createTableQuery.append(KEY_HEADER.getLabel() + " text ");
            createTableQuery.append(")");
            return createTableQuery.toString();


        }
    }

    /**
     * Columns of alsoread_tab. They match StoryData's labels one for one, except that
     * col_perent_id takes the place of author_id, so the two tables have the same shape apart from
     * that column.
     */
    public enum AlsoReadStoryData{

        COL_TAGS("tags_id"),
        COL__ID("story_id"),
        COL_PERENT_ID("col_perent_id"),
        COL_MD5_URL("md5_url"),
        COL__TITLE("title"),
        COL_NEWSURL("news_url"),
        COL_UPDATE("update_"),
        COL__DISCRIPTION("discription"),
        COL_IMAGEURL("image_url"),
        COL_IMAGECAPTION("image_caption"),
        COL__IMAGE_DISCRIPTION("image_discription"),
        COL_THUMB_URL("thumb_url"),
        COL_THUMBCAPTION("thumb_caption"),
        COL__THUMB_DISCRIPTION("thumb_discription"),
        COL_URL("_url"),
        COL_ID_TABLE("table_id_");

        private String label;
        private AlsoReadStoryData(String label)
        {
            this.label = label;
        }
        public String getLabel()
        {
            return label;
        }

        /**
         * COL_ID_TABLE is declared last but written first as the primary key; the remaining
         * fifteen columns follow in declaration order as text.
         */
        public static String createTableQuery(){
            StringBuilder createTableQuery = new StringBuilder();

            createTableQuery.append("CREATE TABLE IF NOT EXISTS " + ALSOREAD.getLabel() + "(");
            createTableQuery.append(COL_ID_TABLE.getLabel() + " Integer Primary Key, ");
            createTableQuery.append(COL_TAGS.getLabel() + " text ,");
            createTableQuery.append(COL__ID.getLabel() + " text ,");
            createTableQuery.append(COL_PERENT_ID.getLabel() + " text ,");
            createTableQuery.append(COL_MD5_URL.getLabel() + " text ,");
            createTableQuery.append(COL__TITLE.getLabel() + " text ,");
            createTableQuery.append(COL_NEWSURL.getLabel() + " text ,");
            createTableQuery.append(COL_UPDATE.getLabel() + " text ,");
            createTableQuery.append(COL__DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_IMAGEURL.getLabel() + " text ,");
            createTableQuery.append(COL_IMAGECAPTION.getLabel() + " text ,");
            createTableQuery.append(COL__IMAGE_DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_THUMB_URL.getLabel() + " text ,");
            createTableQuery.append(COL_THUMBCAPTION.getLabel() + " text ,");
            createTableQuery.append(COL__THUMB_DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_URL.getLabel() + " text ");
            createTableQuery.append(")");
            return createTableQuery.toString();

        }
    }

    /**
     * Columns of story. Its builder mirrors AlsoReadStoryData's and differs only in the outer
     * table label and the author_id column.
     */
    public enum StoryData{

        COL_TAGS("tags_id"),
        COL__ID("story_id"),
        COL_AUTHOR("author_id"),
        COL_MD5_URL("md5_url"),
        COL__TITLE("title"),
        COL_NEWSURL("news_url"),
        COL_UPDATE("update_"),
        COL__DISCRIPTION("discription"),
        COL_IMAGEURL("image_url"),
        COL_IMAGECAPTION("image_caption"),
        COL__IMAGE_DISCRIPTION("image_discription"),
        COL_THUMB_URL("thumb_url"),
        COL_THUMBCAPTION("thumb_caption"),
        COL__THUMB_DISCRIPTION("thumb_discription"),
        COL_URL("_url"),
        COL_ID_TABLE("table_id_");

        private String label;
        private StoryData(String label)
        {
            this.label = label;
        }
        public String getLabel()
        {
            return label;
        }

        public  static String createTableQuery(){
            StringBuilder createTableQuery = new StringBuilder();

            // Uses the outer STORY label, so the table is named story; table_id_ again leads as
            // the integer primary key.
            createTableQuery.append("CREATE TABLE IF NOT EXISTS " + STORY.getLabel() + "(");
            createTableQuery.append(COL_ID_TABLE.getLabel() + " Integer Primary Key, ");
            createTableQuery.append(COL_TAGS.getLabel() + " text ,");
            createTableQuery.append(COL__ID.getLabel() + " text ,");
            createTableQuery.append(COL_AUTHOR.getLabel() + " text ,");
            createTableQuery.append(COL_MD5_URL.getLabel() + " text ,");
            createTableQuery.append(COL__TITLE.getLabel() + " text ,");
            createTableQuery.append(COL_NEWSURL.getLabel() + " text ,");
            createTableQuery.append(COL_UPDATE.getLabel() + " text ,");
            createTableQuery.append(COL__DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_IMAGEURL.getLabel() + " text ,");
            createTableQuery.append(COL_IMAGECAPTION.getLabel() + " text ,");
            createTableQuery.append(COL__IMAGE_DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_THUMB_URL.getLabel() + " text ,");
            createTableQuery.append(COL_THUMBCAPTION.getLabel() + " text ,");
            createTableQuery.append(COL__THUMB_DISCRIPTION.getLabel() + " text ,");
            createTableQuery.append(COL_URL.getLabel() + " text ");
            createTableQuery.append(")");
            return createTableQuery.toString();


        }
    }

}
