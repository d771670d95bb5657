package ai.cuddle.adapters;

/** A row of {@link TracksAdapterNew}: its view type (0 card, 2 empty, 3 back to top, 4 period cross-over onboarding). */
public class Items {
    public int type;
}
