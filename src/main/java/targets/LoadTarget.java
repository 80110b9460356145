package targets;

/** Where a picture was loaded into, as util.ImageLoader reports it to its listener. */
public interface LoadTarget {
}
