// Stand-in for Fyber's video content controller (plays nothing).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
