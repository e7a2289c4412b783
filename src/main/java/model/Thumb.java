package model;

/**
 * A story's thumbnail. Story keeps the thumbnail's url, title and description as its own fields,
 * so this class carries none.
 */
public class Thumb {
}
