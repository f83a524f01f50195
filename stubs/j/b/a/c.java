// Stand-in for an image picker library (not served).
package j.b.a;

public class c {
    c() {
    }
}
