/*
 * Immutable named item; the name doubles as an asset file name.
 */
package app.collage.editor.bar;

public class Category {
    public final String name;
    public Category(String name) {
        this.name = name;
    }
}
