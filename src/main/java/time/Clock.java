package time;

/** The measurement's clock; its users only check that it is there and read the system clocks. */
public final class Clock {
}
