// Stand-in for a library type that the first commit names under a short generated name: the one kind of c4.c_2.
package c4;

public class b_2 implements c_2 {
}
