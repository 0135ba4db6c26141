// A small stand-in for jQuery + mark.js, only what the app calls: $(selector).mark(text, options)
// wraps each case-insensitive match of the text (each word when separateWordSearch) in <mark>.
function $(selector) {
  return { mark: function (text, options) {
    var words = options && options.separateWordSearch ? text.split(/\s+/) : [text];
    words = words.filter(function (w) { return w.length > 0; }).map(function (w) {
      return w.replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
    });
    if (!words.length) return;
    var re = new RegExp('\\b(' + words.join('|') + ')\\b', 'gi');
    document.querySelectorAll(selector).forEach(function (root) {
      var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT), nodes = [];
      while (walker.nextNode()) nodes.push(walker.currentNode);
      nodes.forEach(function (node) {
        if (node.nodeValue.search(re) < 0) return;
        var span = document.createElement('span');
        span.innerHTML = node.nodeValue.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(re, '<mark>$1</mark>');
        node.parentNode.replaceChild(span, node);
      });
    });
  } };
}
