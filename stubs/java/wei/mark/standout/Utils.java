package wei.mark.standout;

/**
 * Stand-in for the StandOut window library's Utils, which the registries do not serve. Only the
 * flag its callers read and write is here. This stand-in never sets it itself.
 */
public class Utils {
    public static boolean check;
}
