/*
 * Holds one settings value; the id and name passed to the constructor are dropped.
 */
package app.collage.editor.bar;

public class SettingRow {
    public String value;

    public SettingRow(){}

    public SettingRow(int id, String name,String value){
        this.value = value;
    }
}
