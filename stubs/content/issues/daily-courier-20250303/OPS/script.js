/* Daily Courier sample issue: tells the reader that the page has loaded. */
window.onload = function () { location.href = "cci-callback://loadingfinished.cci"; };
