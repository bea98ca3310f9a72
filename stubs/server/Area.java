package server;

/**
 * One area of the product's servers (analytics, cloud, stark, ...). Each area has one handler file in this folder and
 * adds its endpoints to the router here; {@link StubServer#AREAS} lists every area once.
 */
public interface Area {
    void routes(Router router);
}
