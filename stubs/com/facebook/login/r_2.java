// Stand-in for the Facebook SDK's LoginResult, under the name the code uses.
package com.facebook.login;

public class r_2 {
}
