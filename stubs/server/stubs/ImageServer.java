// Stand-in for the forum's image servers (file.example, file.images.example and its CDN
// d1.images.example): answers /img/NAME.png with the stored upload of that name, or with a small
// PNG drawn here at the size the forum state gives the image (thumbnail queries with width and
// height get that size). Unknown names get a 404.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ImageServer implements StubServers.Handler {
    public static final List<String> HOSTS = List.of("file.example", "file.images.example", "d1.images.example");
    public static final String PREFIX = "/img/";
    private static final int MAX_SIDE = 1600;

    private final ForumState state;

    public ImageServer(ForumState state) {
        this.state = state;
    }

    @Override
    public void handle(Request r) throws IOException {
        state.requests.add(r);
        String file = r.path.substring(PREFIX.length());
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        ForumState.Image image = state.image(name);
        if (image == null) {
            r.notFound("no image named " + name);
        } else if (image.data != null) {
            r.send(200, image.contentType == null ? "image/png" : image.contentType, image.data);
        } else {
            int w = clamp(r.intParam("width", image.w));
            int h = clamp(r.intParam("height", image.h));
            r.send(200, "image/png", png(w, h, name.hashCode()));
        }
    }

    private static int clamp(int side) {
        return Math.max(1, Math.min(MAX_SIDE, side));
    }

    /** A w x h RGB picture: a colour from seed with a lighter diagonal band, as PNG bytes. */
    public static byte[] png(int w, int h, int seed) {
        int r = 64 + (seed & 0x7f), g = 64 + ((seed >> 8) & 0x7f), b = 64 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean band = Math.abs(x * h - y * w) < w * h / 8;
                    row[1 + 3 * x] = (byte) (band ? 255 - r / 2 : r);
                    row[2 + 3 * x] = (byte) (band ? 255 - g / 2 : g);
                    row[3 + 3 * x] = (byte) (band ? 255 - b / 2 : b);
                }
                z.write(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
