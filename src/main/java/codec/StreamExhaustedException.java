package codec;

import java.io.IOException;

/** Thrown by {@link Decoder#decodeAtom} when the input has no more characters to decode. */
public class StreamExhaustedException extends IOException {
}
