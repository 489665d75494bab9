package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType

/**
 * A null type returns before anything is emitted, so it leaves no button and no trailing 16dp
 * spacer.
 */
@Composable
private fun SubscriptionButton(
    type: ManageSubscriptionButtonType?, // 버튼 타입 (CANCEL_SUBSCRIPTION, MORE_INFORMATION, LOADING)
    animIndex: Int, // 애니메이션 순서
    animValue: () -> Float, // 애니메이션 값
    onPressed: () -> Unit = {}, // 클릭 이벤트
) {
    // 버튼 타입이 null이면 버튼을 그리지 않음
    if (type == null) return
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val colorScheme = DraneliaTheme.colorScheme
    // 버튼 텍스트 스타일
    val textStyle = TextStyle(
        fontSize = 17.sp, // 폰트 크기
        fontWeight = FontWeight.SemiBold, // 폰트 굵기
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, // 폰트 패밀리
        letterSpacing = (-0.41).sp, // 자간
        lineHeight = 22.sp, // 줄 간격
    )
    // Order matters: padding comes before clip, so the circle shape and the ripple cover only the
    // inner width, not the 16dp side margins. The fade/slide comes first so it moves the whole
    // padded box.
    Box(
        Modifier
            .fadeInSlideUp(animValue(), animIndex) // 등장 애니메이션
            .padding(horizontal = 16.dp) // 좌우 패딩
            .fillMaxWidth() // 최대 너비
            .height(50.dp) // 높이 50dp
            .clip(CircleShape) // 양끝이 둥근 모양
            .animateSingleClick(indication = ripple(color = draneliaColorScheme.clickEffect), onClick = { onPressed() }),
    ) {
        // type is non-null here, so the branches cover every constant. A new constant needs its
        // own branch.
        when (type) {
            ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION -> {
                Text(
                    text = stringResource(R.string.cancel_subscription), // 자동 갱신 구독 해지 텍스트
                    modifier = Modifier.align(Alignment.Center), // 중앙 정렬
                    color = draneliaColorScheme.error, // 텍스트 색상
                    style = textStyle, // 텍스트 스타일
                )
            }

            ManageSubscriptionButtonType.MORE_INFORMATION -> {
                val text = stringResource(R.string.more_information) // 자세히 보기 텍스트
                Text(
                    text = text, // 텍스트 내용
                    modifier = Modifier.align(Alignment.Center), // 중앙 정렬
                    color = colorScheme.primary, // 텍스트 색상
                    style = textStyle, // 텍스트 스타일
                )
            }

            ManageSubscriptionButtonType.LOADING -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center) // 중앙 정렬
                        .size(24.dp), // 크기 24dp
                    color = colorScheme.primary, // 색상
                    strokeWidth = 2.dp, // 선 두께
                    strokeCap = StrokeCap.Round, // 선끝을 둥글게 처리
                )
            }
        }
    }
    // This spacer is outside the Box, so the gap below the button is neither clipped nor
    // clickable.
    Spacer(Modifier.height(16.dp)) // 하단 여백
}

/**
 * This uses two animation indices, animIndex for the notice and animIndex + 1 for the terms.
 */
@Composable
private fun TermsAndCondition(
    isDarkMode: Boolean, // 다크모드 여부
    animIndex: Int, // 애니메이션 순서
    animValue: () -> Float, // 애니메이션 값
) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // 전체 약관 텍스트 색상 (다크모드 --> 흰색, 라이트 모드 --> 회색)
    val termsColor = if (isDarkMode) Color.White else Color(0xFF8E8E93)
    // 구독 해지 안내 텍스트 출력
    Text(
        // 구독 해지 안내 텍스트
        text = stringResource(R.string.cancel_your_subscription_at_any_time),
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex) // 등장 애니메이션
            .padding(horizontal = 16.dp), // 좌우 패딩
        style = TextStyle(
            color = draneliaColorScheme.primaryTextColor, // 텍스트 색상
            fontSize = 15.sp, // 폰트 크기
            fontWeight = FontWeight.Medium, // 폰트 굵기
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // 폰트 패밀리
            letterSpacing = 0.6f.sp, // 자간
        ),
    )
    Spacer(Modifier.height(16.dp)) // 간격
    // 전체 약관 텍스트 출력
    Text(
        // 전체 약관 텍스트
        text = stringResource(R.string.manage_subscription_terms),
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex + 1) // 등장 애니메이션
            .padding(horizontal = 16.dp), // 좌우 패딩
        style = TextStyle(
            color = termsColor, // 텍스트 색상 (다크모드 여부에 따라)
            fontSize = 13.sp, // 폰트 크기
            fontWeight = FontWeight.Normal, // 폰트 굵기
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY, // 폰트 패밀리
            letterSpacing = 0.6.sp, // 자간
        ),
    )
    Spacer(Modifier.height(16.dp)) // 간격
}
