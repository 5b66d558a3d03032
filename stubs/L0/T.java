// Stand-in for a library type that only AdSupportedActivity.helper, which nothing sets, names.
package L0;

public final class T {
}
