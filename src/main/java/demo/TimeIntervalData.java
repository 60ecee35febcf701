/*
 * A plain holder of three public, mutable fields, filled by the constructor in the order name,
 * value, description.
 */
package demo;

/**
 * A setting held beside its value: paramValue is the interval in seconds.
 */
public class TimeIntervalData {
    public String paramName;
    public int paramValue;
    public String paramDesc;

    public TimeIntervalData(String paramName, int paramValue, String paramDesc) {
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.paramDesc = paramDesc;
    }
}
