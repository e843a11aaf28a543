// Stand-in for the afinal library: its FinalHttp under the shrunk name net.tsz.afinal.f_2 that some of
// the app's callers use (not on any registry). f_2.a(url, callBack) is the GET.
package net.tsz.afinal;

public class f_2 extends FinalHttp {
}
