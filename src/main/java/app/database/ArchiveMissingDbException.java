package app.database;

import java.io.IOException;

/** Thrown when one of the zipped database parts in the assets holds no entry. */
public class ArchiveMissingDbException extends IOException {
    public ArchiveMissingDbException(String message) {
        super(message);
    }
}
