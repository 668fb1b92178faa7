// Stand-in for the Facebook SDK's Sharer.Result, under the name the code uses.
package com.facebook.share;

public class a_2 {
}
