// Stand-in for the support library's Fragment under its shortened name (android.support.v4.app.h).
package android.support.v4.app;

public class h extends Fragment {
}
