// Stand-in for Amazon APS's mediation networks.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
