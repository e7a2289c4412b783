// Stand-in for Firebase App Indexing's Indexable, which is not served here: a page's name and url,
// as handed to FirebaseAppIndex.update.
package com.google.firebase.appindexing;

public class Indexable {

    public final String name;
    public final String url;

    private Indexable(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {

        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            return new Indexable(name, url);
        }
    }
}
