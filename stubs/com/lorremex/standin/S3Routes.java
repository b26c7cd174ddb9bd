/*
 * Part of the stand-in server (see StandInServer): the S3 storage the uploads go to. The S3 client
 * the app uses always speaks HTTPS (its client settings, not the region file, choose the scheme),
 * and it names the bucket in the Host header unless the endpoint is an IP address. So the region
 * file src/main/resources/s3-regions.xml points eu-west-1's S3 at https://127.0.0.1:8443, and this
 * part serves that address with a key pair made for loopback only; register sets
 * com.amazonaws.sdk.disableCertChecking so the client takes it. Requests go to the object store
 * of ObjectRoutes: a PUT of /<bucket>/<key> keeps the body under that path (served back on the
 * main port too) and answers the body's MD5 as ETag, which the client checks against what it sent.
 */
package com.lorremex.standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class S3Routes {
    /** The port the region file names for eu-west-1's S3. */
    static final int PORT = 8443;
    private static final char[] PASSWORD = "standin".toCharArray();
    /** PKCS12 store with a self-signed EC key for CN=localhost / 127.0.0.1. */
    private static final String KEY_STORE =
            "MIIEEgIBAzCCA7wGCSqGSIb3DQEHAaCCA60EggOpMIIDpTCCASwGCSqGSIb3DQEHAaCCAR0EggEZMIIBFTCCAREGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBRdvn9ZBq7acPlRfe/l5GGzQiBYFAICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEF8RBJj886/UCEdH27kOnxAEUE5hVkeu6S0NcbolE/V5Q3KmLrJ8vSOViwRMbWGwv5wHPNpj"
            + "YvW62iBf+Zwy1ua04pOH8LJwkpjjgw//nTWPPIyqy5bL13E6iXKD9I9NnyCuMUIwHQYJKoZIhvcNAQkUMRAeDgBzAHQAYQBuAGQA"
            + "aQBuMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTc0MDI4ODU3OTUwggJxBgkqhkiG9w0BBwagggJiMIICXgIBADCCAlcGCSqGSIb3"
            + "DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQU2YkuV9ftbPYzwyGNvBAevijn3u4CAicQAgEgMAwGCCqGSIb3DQIJ"
            + "BQAwHQYJYIZIAWUDBAEqBBAJPPQRBLajnnPjRxd4GfLygIIB4Eq7WcwFrQWP4l2f3nH0AIrlzwwpGA4r8MBrjQc1cN04nm5Z86YZ"
            + "dRiVns6pIrrs/BH04WevnEP+2c5n+/3vNrIIUSiKNMfnToTCVV0fCLdMT9dXVRUmXhchF6f5tjyR3HVG/McZj6zGh4ZHBum+xI1w"
            + "C90OwY3U7/sOXAvtOilurhJJUBwG21OniQoS7rIgJ+rgjOL+kGTU0goU8AJZz0RtnP2PQRHxFZBBalUQVjU03nSN8LZNk/TqL/Rl"
            + "n9s7NjrVZUuwTkFeyxUUyFExyMrOJuj1cdpIrzkVLx0Dw+GkRjcUjonPIjqoo68krAnf6heP+0zSjUXX9jA4nD3I2ENiU6v6oCgb"
            + "k3UOXAGpYbzlH3HoOCUwh/M+2j/l2q9p7G4ZqVZrP/jyoMMlasEM+n2yzXovFlUOSEiW+6urYct1lUUExKpV+x6QdgdOprjnxBXZ"
            + "X+2p6gaBMgmlQwSLZKx6kT1WYnklLK+Z/K5aro9adoJNZuoadCy0Rr3yarthDH3YD0sl4bXGMxSTCIXq5yFuqEqm/7ImhfTWF92S"
            + "0W7OEnEe7WpqojvWeWjDThqfwnfrbpBOcXJ9XABF5QIeANsET9YwwCstR6lu0KQIJ7d2PQcEB00hOYP/Eza3pBOiXTBNMDEwDQYJ"
            + "YIZIAWUDBAIBBQAEIAZonSNMwMM5k/RT33jHeqW5/vFZrlT3GbdQBFa1O4lXBBRhJ2ieoKiOhB8u4rY1f0ncf/Ul4gICJxA=";

    static void register(StandInServer server) throws IOException {
        // The S3 client reads the region file and the certificate setting from these properties.
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", "src/main/resources/s3-regions.xml");
        System.setProperty("com.amazonaws.sdk.disableCertChecking", "true");
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(Executors.newCachedThreadPool());
        // Requests reach the object store without any check of the client's request signature,
        // which S3 requires.
        server.route(https, "/", ObjectRoutes.store(server));
        https.start();
    }

    private static SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
