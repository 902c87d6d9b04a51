/* Stand-in for SwipeBack's Position (com.hannesdorfmann.swipeback), which no registry serves: the screen
 * edge a swipe back starts from. */
package com.hannesdorfmann.swipeback;

public enum Position {
    LEFT
}
