package co.tordator.lib.backgroundservice.intentservice.uploadservice;

/**
 * A request header or form parameter of an upload.
 */
public class NameValue {
    private final String name;
    private final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
