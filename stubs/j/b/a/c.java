// Stand-in for an image picker library that is not served: the pick that a result belongs to.
package j.b.a;

public class c {
    c() {
    }
}
