/*
 * Part of the backend stand-in (see Backend): the book hub, book details, claiming, listening and watching paths (/Book).
 */
package backend;

class BookApi {
    static void register(Backend b) {
    }
}
