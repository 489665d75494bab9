/*
 * Shows a legal or challenge text screen built in Compose inside a fragment. onCreateView picks
 * one of two inline HTML documents from the "challengeInfo" argument, and TermsScreen draws a
 * header with a back arrow above a scrolling WebView that renders that HTML. The AndroidView
 * factory stores the WebView in the webView field, and onBackScreen reads it, so both the arrow
 * and the system back callback registered in onViewCreated first step back through WebView history
 * and only then pop the navigation stack. Link taps never navigate the WebView: mailto links go to
 * an email app, listed-domain links go to an external chooser, and all other links are dropped.
 */
package com.dranelia.method.ui.terms

import android.os.Bundle
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.share.ShareUtil

class TermsFragment : Fragment() {
    /**
     * Null until the AndroidView factory in TermsScreen runs, so a back press before the first
     * composition skips WebView history and pops the screen directly.
     */
    private var webView: WebView? = null
    /**
     * Matched as substrings by isValidUrl, not as parsed hosts, so both entries are plain URL
     * prefixes with scheme included.
     */
    private val domainUrls = setOf("https://fitness-app.example", "https://www.fitness-app.example")

    fun isValidUrl(url: String): Boolean {
        return domainUrls.any { domain -> url.contains(domain) }
    }

    /**
     * Created enabled (true), so while registered it takes every system back press and routes it
     * through the same onBackScreen used by the on-screen arrow.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackScreen()
        }
    }
    /**
     * Decides what back means: step back inside the WebView when it has history, otherwise leave
     * the fragment via the navigation controller, which does nothing if no controller is found.
     */
    private fun onBackScreen() {
        // Because every link tap returns true from shouldOverrideUrlLoading, WebView history
        // normally holds only the loaded HTML, so canGoBack is usually false and the else branch
        // runs.
        if (this.webView != null && webView?.canGoBack() == true) {
            try {
                this.webView?.goBack()
            } catch (e: Exception) {
                printDebugStackTrace(e)
                findNavControllerOrNull()?.popBackStack()
            }
        } else {
            findNavControllerOrNull()?.popBackStack()
        }
    }

    /**
     * Builds the whole UI as a ComposeView, so no layout XML is inflated and the inflater is not
     * used.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the exact value "info" selects the challenge text; missing arguments, a missing key
        // or any other string fall back to the license text.
        val isChallenge = arguments?.getString("challengeInfo") == "info"
        // The chosen raw string is passed through trimIndent, which removes the common leading
        // indentation that comes from the source code's nesting.
        val htmlContent = (
            if (isChallenge) {
                getChallengeHtmlContent()
            } else {
                // Text and link colours follow the current theme at view creation, while visited
                // links always use the fixed colour; a theme change re-creates the view and
                // re-runs this choice.
                getDefaultHtmlContent(
                    primaryColorStr = if (isDarkMode()) "#00A687" else "#42DEB9",
                    linkedColorStr = "#00A687",
                    textColorStr = if (isDarkMode()) "#FFFFFF" else "#282C37",
                )
            }
            ).trimIndent()

        // Returns null when the fragment has no context, and then no view exists and onViewCreated
        // is not called.
        return context?.let { inflaterContext ->
            ComposeView(inflaterContext).apply {
                // Ties disposal of the composition to the fragment's view lifecycle instead of
                // window detachment, so the composition lives exactly as long as the view that
                // holds it.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                // htmlContent is computed once per onCreateView and captured here, so
                // recompositions reuse the same string.
                setContent {
                    TermsScreen(htmlContent = htmlContent)
                }
            }
        }
    }

    /**
     * Re-applied on every resume so the status bar matches the colorBackground used by
     * TermsScreen, even after another screen changed it.
     */
    override fun onResume() {
        super.onResume()
        // set status bar color
        setStatusBarColor(
            colorId = R.color.colorBackground
        )
    }

    /**
     * A member of the fragment so its lambdas can call onBackScreen, isValidUrl, isAdded and
     * startActivity and can assign the webView field.
     */
    @Composable
    private fun TermsScreen(htmlContent: String) {
        // background comes before the system bar and cutout paddings, so the colour fills behind
        // the bars while the content is inset from them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.colorBackground)
                )
                .systemBarsPadding()
                .displayCutoutPadding()
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Modifier order sets the touch target: the outer 12 dp start padding sits outside
                // the clip, and singleClick wraps the inner 4 dp padding plus the 22 by 20 dp
                // icon, so the tappable circle measures 30 by 28 dp.
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .clip(shape = CircleShape)
                        .singleClick {
                            onBackScreen()
                        }
                        .padding(4.dp)
                        .size(width = 22.dp, height = 20.dp),
                    painter = painterResource(id = R.drawable.ic_back_arrow),
                    contentDescription = "Back button",
                )
                // The 50 dp horizontal padding keeps the centred title clear of the arrow, which
                // reaches 42 dp from the start edge (12 dp padding plus a 30 dp box).
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 50.dp),
                    text = stringResource(id = R.string.terms_and_conditions),
                    style = TextStyle(
                        color = colorResource(id = R.color.colorText),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        textAlign = TextAlign.Center,
                    )
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // weight(1f) gives this column all height left under the header, and verticalScroll
            // lets the WebView take its full content height and scroll as part of the Compose
            // layout.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(
                        state = rememberScrollState()
                    )
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                // The factory runs once to create and configure the WebView, and the update block
                // reloads htmlContent on the first composition and on each recomposition, with a
                // null base URL and no history entry.
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    factory = { context ->
                        WebView(context).apply {
                            // Matches the screen background; the HTML body is transparent, so this
                            // colour is what shows behind the text.
                            setBackgroundColor(
                                context.getColor(R.color.colorBackground)
                            )
                            // Settings are applied before any content is loaded, so the first
                            // render already uses them.
                            settings.apply {
                                // Basic appearance and functionality settings
                                setDomStorageEnabled(true)
                                // Pinch zoom is enabled while the on-screen zoom buttons stay
                                // hidden; the default page's viewport tag limits the zoom scale to
                                // between 0.5 and 2.0.
                                setSupportZoom(true)
                                builtInZoomControls = true
                                displayZoomControls = false
                                // Force mobile view
                                loadWithOverviewMode = true
                                // Together with loadWithOverviewMode, the page's
                                // width=device-width viewport tag sizes the layout to the screen
                                // instead of a wide desktop width.
                                useWideViewPort = true

                                // Security settings
                                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                                // With file and content access off and mixed content never
                                // allowed, the inline HTML cannot pull in local files, content
                                // URIs or insecure resources.
                                allowFileAccess = false
                                allowContentAccess = false
                            }
                            // Intercepts every navigation from a tapped link, so the WebView keeps
                            // showing the inline HTML.
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    request: WebResourceRequest?
                                ): Boolean {
                                    // Returning false hands the URL back to the WebView; this
                                    // happens when the fragment is detached, because startActivity
                                    // and the email helper need an attached fragment.
                                    if (!isAdded) return false
                                    val url = request?.url?.toString()

                                    // A null or blank URL is also left to the WebView, since there
                                    // is nothing to route.
                                    if (url.isNullOrBlank()) {
                                        return false
                                    }

                                    when {
                                        // Handle mailto links
                                        url.startsWith(prefix = "mailto:", ignoreCase = false) -> {
                                            // Drops the seven characters of "mailto:", e.g.
                                            // "mailto:name@host" becomes "name@host", which is
                                            // then passed as the recipient.
                                            val toEmail = url.substring(startIndex = 7)
                                            // The context here is the one passed to the
                                            // AndroidView factory; a false result from the helper
                                            // is shown to the user as a long toast.
                                            if (!ShareUtil.openEmailApp(
                                                    context = context,
                                                    emailAddress = toEmail,
                                                    subject = "Dranelia Support",
                                                    body = null
                                                )
                                            ) {
                                                Toast.makeText(
                                                    context,
                                                    R.string.no_email_apps_found,
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        }
                                        // Handle allowed domain URLs
                                        isValidUrl(url) -> {
                                            // Always opens a chooser rather than a default
                                            // handler, so the user picks the app that opens the
                                            // listed-domain link.
                                            startActivity(
                                                Intent.createChooser(
                                                    Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(url)
                                                    ),
                                                    "Open with"
                                                )
                                            )
                                        }
                                        // Block other external URLs
                                        else -> {}
                                    }
                                    // Returning true for every non-blank URL, including ones that
                                    // matched no branch, stops the WebView from loading the target
                                    // itself, which is how unlisted links get blocked.
                                    return true
                                }
                            }
                            // Stored on the fragment so onBackScreen can query this instance's
                            // history; the update lambda's parameter shadows this field but refers
                            // to the same view.
                            webView = this
                        }
                    },
                    update = { webView ->
                        webView.loadDataWithBaseURL(
                            null,
                            htmlContent,
                            "text/html",
                            null,
                            null
                        )
                    }
                )
                // Bottom gap inside the scroll area so the last line of text does not touch the
                // screen edge.
                Spacer(modifier = Modifier.height(16.dp))
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call means nothing is attached when the view hierarchy has no view with this
        // id.
        view.findViewById<ImageButton>(R.id.back_button)?.setOnClickListener {
            findNavControllerOrNull()?.popBackStack()
        }

        // Registered with viewLifecycleOwner, so the callback is removed automatically when the
        // view is destroyed; if the activity helper returns null, no back callback is added and
        // system back uses the default behaviour.
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    /**
     * Builds the license HTML with sizes derived from baseFontSize and basePadding: with the
     * defaults, h2 is 15 times 1.5 = 22.5px, h4 is 15 times 1.25 = 18.75px, and list items get an
     * 8px bottom margin. linkedColorStr defaults to primaryColorStr, so visited links look
     * unchanged unless a caller passes another colour.
     */
    private fun getDefaultHtmlContent(
        baseFontSize: Float = 15f,
        basePadding: Float = 8f,
        primaryColorStr: String,
        linkedColorStr: String = primaryColorStr,
        textColorStr: String = if (isDarkMode()) "#FFFFFF" else "#000000",
    ): String {
        // Float values are interpolated with Kotlin's Float formatting, so the default base size
        // appears as "15.0px", which CSS accepts. The transparent body lets the WebView background
        // colour show through.
        return """
        <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0">
                <style>
                     body {
                        color: $textColorStr;
                        font-size: ${baseFontSize}px; /* Base font size */
                        -webkit-text-size-adjust: 100%;
                        background-color: transparent;
                    }
                    h2 {
                        color: $textColorStr;
                        font-size: ${baseFontSize * 1.5f}px;
                    }
                    h4 {
                        color: $textColorStr;
                        font-size: ${baseFontSize * 1.25f}px;
                    }
                    p {
                        color: $textColorStr;
                        font-size: ${baseFontSize}px;
                        line-height: 1.5;
                    }
                    a {
                        color: $primaryColorStr;
                        text-decoration: none;
                        font-size: ${baseFontSize}px;
                    }
                    a:visited {
                        color: $linkedColorStr;
                    }
                    ol {
                        color: $textColorStr;
                        font-size: ${baseFontSize}px;
                    }
                    li {
                        color: $textColorStr;
                        font-size: ${baseFontSize}px;
                        margin-bottom: ${basePadding}px;
                    }
                </style>
            </head>
            <body>
                <font face = "Verdana">
                    <br><center><h2>End-User License Agreement ("Agreement")</h2></center><br>
                    <p>Last updated: 10th December 2020</p><br>
                    <p>Please read this End-User License Agreement ("Agreement") carefully before checking the "I Agree" checkbox, downloading or using DraneliaMethod ("Application").</p><br>
                    <p>By clicking the "I Agree" checkbox, downloading or using the Application, you are agreeing to be bound by the terms and conditions of this Agreement.</p><br>
                    <p>If you do not agree to the terms of this Agreement, do not click on the "I Agree" checkbox and do not download or use the Application.</p><br>
                    
                    <h4>License</h4>
                    <p>DraneliaMethod grants you a revocable, non-exclusive, non-transferable, limited license to download, install and use the Application solely for your personal, non-commercial purposes strictly in accordance with the terms of this Agreement and policies set forth;</p>
                      <p><a href="https://fitness-app.example/terms-conditions/" >Terms & Conditions</a></p>
                      <p><a href="https://fitness-app.example/privacy-policy/" >Privacy Policy</a></p>
                    
                      <h4>Restrictions</h4>
                      <p>You agree not to, and you will not permit others to:</p>
                    <ol type="A">
                      <li><p>license, sell, rent, lease, assign, distribute, transmit, host, outsource, disclose or otherwise commercially exploit the Application or make the Application available to any third party.</p></li>
                      <li><p>post spam comments, topics or replies. All automated messages, advertisements, and links to competitor websites will be deleted immediately.</p></li>
                      <li><p>disrespect other users. No flaming or abusing fellow forum members. Users who continue to post inflammatory, abusive comments will be deleted immediately from the forum. </p></li>
                      <li><p>harass other users. No threats or harassment of other users will be tolerated. Any instance of threatening or harassing behavior is grounds for deletion from the forums. </p></li>
                      <li><p>post adult content. No profanity or pornography is allowed. Posts containing adult material will be deleted.</li>
                      <li><p>post Illegal content. No re-posting of copyrighted materials or other illegal content is allowed. Any posts containing illegal content or copyrighted materials will be deleted. </p></li>
                      <li><p>sell or promote the distribution of steroids and drugs through the forums.</p></li>
                    </ol>
                    
                      <h4>Modifications to Application</h4>
                      <p>DraneliaMethod reserves the right to modify, suspend or discontinue, temporarily or permanently, the Application or any service to which it connects, with or without notice and without liability to you.</p><br>
                    
                      <h4>Term and Termination</h4>
                      <p>This Agreement shall remain in effect until terminated by you or DraneliaMethod.</p><br>
                      <p>DraneliaMethod may, in its sole discretion, at any time and for any or no reason, suspend or terminate this Agreement with or without prior notice.</p><br>
                      <p>This Agreement will terminate immediately, without prior notice from DraneliaMethod Ltd, in the event that you fail to comply with any provision of this Agreement. You may also terminate this Agreement by deleting the Application and all copies thereof from your mobile device or from your desktop.</p><br>
                      <p>Upon termination of this Agreement, you shall cease all use of the Application and delete all copies of the Application from your mobile device or from your desktop.
                    </p><br>
                      
                      <h4>Severability</h4>
                     <p>If any provision of this Agreement is held to be unenforceable or invalid, such provision will be changed and interpreted to accomplish the objectives of such provision to the greatest extent possible under applicable law and the remaining provisions will continue in full force and effect.</p><br>
                    
                      <h4>Amendments to this Agreement</h4>
                     <p>DraneliaMethod reserves the right, at its sole discretion, to modify or replace this Agreement at any time. If a revision is material we will provide at least 7 days' notice prior to any new terms taking effect. What constitutes a material change will be determined at our sole discretion.</p><br>
                      
                      <h4>Reporting Abusive Content/Users</h4>
                     <p>If you would like to report or flag any user or content to us, please do so via the app. Click your profile in the top corner menu > then support tab and choose “Report” or email us directly <a href="mailto:support@fitness-app.example">support</a></p><br>
                      <p>All reports will be investigated and action taken within 24 hours of receipt.</p><br>
                      
                      <h4>Contact Information</h4>
                     <p>If you have any questions about this Agreement, please contact us <a href="mailto:support@fitness-app.example">support</a></p><br>
                
                </font>
            </body>
        </html>
        """
    }
    /**
     * Returns fixed HTML with no head, viewport tag or stylesheet, so its text uses the WebView's
     * default styles, and no theme colours are passed in.
     */
    private fun getChallengeHtmlContent(): String {
        // In this raw string a dollar sign followed by a digit is not a template, so the prize
        // amount is emitted literally.
        return """
        <html>
            <body>
                <font face = "Verdana">
                    <!--<br><center><h2>About the Challenge</h2></center><br>-->
                    <p>The Dranelia 12WC is a little different from your average Challenge. We’re not focused solely on body transformations. We want to inspire you to stay accountable to your goals and to build in healthy, sustainable long term habits - So anyone who uses the Dranelia platform for this and shares their progress and story will be in the running!</p><br>
                    
                    <h4>How it works</h4>
                    <ol type="1">
                      <li><p>Once registration opens, you’ll be prompted to upload your starting photos and details about your goal. Go deep here - the more detail you can give, the better. While we do want to see some photos, there’ll be many of you who the Physique changes will be secondary to your main goals. So tell us everything!</p></li>
                      <li><p>Each week, follow your training program & diet plan as set out in Dranelia. Use the Learn Section to level up your knowledge around training, nutrition, health and lifestyle.</p></li>
                      <li><p>At the end of each week (or more regularly if you prefer), upload your pro-gress using the Dranelia Check in Form. There’ll be some weeks you see big leaps forwards, others where you’re a bit stagnant - and others still where things may seem to go backwards! That’s all part of the process - share it all with us</p></li>
                    </ol>
                    
                      <br><h4>The Grand Prize</h4>
                      <p>And of course, there’s going to be a Grand Prize at the end of the 66 days for two winners. I’ll be giving $5,000AUD Cash to 1 male & 1 female winner.</p>
                      <p>The winners will be selected by YOU from a shortlist that I’ll be picking that is based not just on Fat Loss transformations, but also for their overall journey through the 66 days - So those of you who make immense progress with your Strength, Muscle mass and even those who might not have the most insane physical trans-formation, but have made incredible leaps and bounds with their lifestyle trans-formation along the way will ALL have an equal chance of winning at the end of the challenge.</p><br>
                
                </font>
            </body>
        </html>
        """
    }
}
