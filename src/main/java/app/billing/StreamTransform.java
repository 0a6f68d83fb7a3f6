package app.billing;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Abstract transformation that wraps byte or character input in another stream or reader for a
 * given source.
 */
public abstract class StreamTransform {

    /**
     * Aplica a transformação ao input stream.
     *
     * @param streamSource o source do stream de entrada.
     * @param inputStream o stream de entrada
     * @return o stream transformado
     * @throws IOException
     */
    public abstract InputStream transformStream(StreamSource streamSource,
                                                InputStream inputStream) throws IOException;

    /**
     * Byte-array variant: only the count bytes starting at offset are meant to be transformed.
     */
    public abstract InputStream transformBytes(StreamSource streamSource,
                                               byte[] data,
                                               int offset,
                                               int count) throws IOException;

    public abstract Reader transformReader(StreamSource streamSource,
                                           Reader reader) throws IOException;
}
