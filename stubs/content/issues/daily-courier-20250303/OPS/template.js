/* Daily Courier sample issue: page template hooks. */
function pageShown() {}
function pageHidden() {}
