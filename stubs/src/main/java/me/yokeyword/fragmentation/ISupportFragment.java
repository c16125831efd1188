// Stand-in for Fragmentation's fragment interface (me.yokeyword.fragmentation), implemented by SupportFragment
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
