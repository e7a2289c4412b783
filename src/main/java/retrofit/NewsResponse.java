/*
 * Result type of NewsApi.story: one main Stories object plus an ArrayList of related Stories under
 * alsoread, each with plain getters and setters.
 */
package retrofit;

import java.util.ArrayList;

import model.stories.Stories;

public class NewsResponse {

    private Stories story;

    private ArrayList<Stories> alsoread;

    public Stories getStory() {
        return story;
    }

    public void setStory(Stories story) {
        this.story = story;
    }

    public ArrayList<Stories> getAlsoread() {
        return alsoread;
    }

    public void setAlsoread(ArrayList<Stories> alsoread) {
        this.alsoread = alsoread;
    }
}
