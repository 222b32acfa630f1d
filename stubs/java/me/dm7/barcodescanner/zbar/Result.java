package me.dm7.barcodescanner.zbar;

/**
 * Stand-in for a ZBar scan result: the contents set on it.
 */
public class Result {

    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
