/* Daily Courier sample issue: page object registry used by template.js. */
var cciObjects = {};
