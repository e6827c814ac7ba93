/*
 * Shows a tabbed debug screen with a scrollable tab row above a horizontal pager, one page for
 * each Tabs entry. The pager state is the only source of the selection: swiping moves it directly,
 * and tapping a tab launches an animated scroll to that page.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
fun DebugWidget() {
    val coroutineScope = rememberCoroutineScope()
    // The page count comes from Tabs.entries, so the pager and the tab row always have the same
    // length.
    val pagerState = rememberPagerState(pageCount = { Tabs.entries.size })
    // The selected tab is read from the pager, so it follows both swipes and taps.
    val currentTab by remember { derivedStateOf { pagerState.currentPage } }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScrollableTabRow(
            selectedTabIndex = currentTab,
            modifier = Modifier.fillMaxWidth()
        ) {
            Tabs.entries.forEachIndexed { index, tab ->
                Tab(
                    selected = currentTab == index,
                    onClick = {
                        coroutineScope.launch {
                            // The ordinal equals the forEachIndexed index here because both walk
                            // Tabs.entries in declaration order.
                            pagerState.animateScrollToPage(tab.ordinal)
                        }
                    },
                    text = {
                        Text(text = tab.toString())
                    }
                )
            }
        }
        // weight(1f) gives the pager whatever height is left below the tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) { page ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // This when is exhaustive over the enum, so a new Tabs entry needs a branch here.
                when (Tabs.entries[page]) {
                    Tabs.Colors -> DebugColorsWidget()
                    Tabs.Typography -> DebugTypographyWidget()
                }
            }
        }
    }
}
