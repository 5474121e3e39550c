/*
 * Checks the news parsing chain in two steps: RssParser turns feed XML into items, and
 * NewsItem.fromRssItem resolves each item's link and image URL against the feed's URL. The first
 * test reads the served feed over OkHttp, and the second uses inline XML so that relative and
 * scheme-relative forms can be checked without the server.
 */
package at.talvenex.subappnews

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappnews.backend.NewsItem
import at.talvenex.subappnews.backend.asyncrssclient.RssParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** News: the server's RSS feed parsed to items, and NewsItem's links made absolute. */
@RunWith(RobolectricTestRunner::class)
class RssNewsTest {

    /**
     * Fetches the feed synchronously; use closes the response, and body!! fails the test if the
     * response has no body.
     */
    private fun feed(): String =
        OkHttpClient().newCall(Request.Builder().url("${CoreTestSupport.serverUrl()}/news/rss").build())
            .execute().use { it.body!!.string() }

    @Test
    fun feedItemsHaveTitleLinkAndEnclosure() {
        val items = RssParser().parse(feed()).rssItems

        assertEquals(4, items.size)
        val first = items[0]
        assertEquals("Winterreifenpflicht ab November", first.title)
        assertEquals("${CoreTestSupport.serverUrl()}/news/winterreifenpflicht", first.link.toString())
        assertEquals("${CoreTestSupport.serverUrl()}/img/news/winterreifen.jpg", first.mediaEnclosure.url.toString())
        // The fourth item carries no enclosure, so mediaEnclosure is null rather than an empty
        // object.
        assertNull(items[3].mediaEnclosure)
    }

    @Test
    fun relativeLinksResolveAgainstTheFeedsHost() {
        val xml = """<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel><title>t</title>
            <item><title>Relativ</title><link>news/a</link><enclosure url="//img.example.org/a.jpg" type="image/jpeg"/></item>
            </channel></rss>"""
        val item = RssParser().parse(xml).rssItems.single()

        val news = NewsItem.fromRssItem("https://club.example.org/feed/rss", item)

        assertEquals("https://club.example.org/news/a", news.link.toString())
        assertEquals("https://img.example.org/a.jpg", news.imageLink.toString())
    }
}
